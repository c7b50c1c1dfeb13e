/*
 * Scores choice answers column by column: each selected value is a comma list of integers, the
 * lists are added position by position, and the 1-based number of the largest column is returned.
 * The column count comes from calculateResult(int), or from the longest list when that was never
 * called.
 */
package com.obnorio.tools.solvers;

import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.questionwizard.entities.Question;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class GenericMatrixSolver implements GenericSolverInterface{

	List<Question> questionList=null;
	
	/**
	 * Zero means the column count is derived from the answers; a count set by calculateResult(int)
	 * stays for later calls.
	 */
	int numberOfAnswers=0;
	
	public GenericMatrixSolver(List<Question> questionList ) {
		this.questionList=questionList;
	}
	
	public int calculateResult(int numberOfAnswers) {
		this.numberOfAnswers=numberOfAnswers;
		return this.calculateResult();
	}
	@Override
	public Integer calculateResult() {
		Iterator<Question> iterator=questionList.iterator();
		// One slot per answer column; without a count from calculateResult(int), the longest comma
		// list of the selected values gives it.
		int columns=this.numberOfAnswers;
		if (columns==0)
			for (Question question : questionList)
				columns=Math.max(columns, new StringTokenizer(((ChoiceQuestion)question).getSelectedValue().getValue(), ",").countTokens());
		int[] result=new int[columns];
		while (iterator.hasNext()){
			ChoiceQuestion actualQuestion=(ChoiceQuestion)iterator.next();
			String resultValue=actualQuestion.getSelectedValue().getValue(); //Elemento seleccionado
			StringTokenizer st = new StringTokenizer(resultValue, ",");
			int i=0;
			while (st.hasMoreTokens()){
				result[i++]+=Integer.parseInt(st.nextToken());
			}
		}
		// Strict > keeps the first column on ties: "1,0,2" and "0,3,1" sum to [1,3,3], so the
		// result is 2.
		int max = result[0],pos=0;
		for(int i = 1; i < result.length; i++){
	        if (result[i] > max){
	            max = result[i];
	            pos = i;
	        }
	    }
		
	    return pos+1;
	}

}
