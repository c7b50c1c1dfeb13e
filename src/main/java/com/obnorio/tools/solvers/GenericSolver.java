/*
 * Adds up the answers of a question list: each question's selected value is read as an integer,
 * and calculateResult returns the total.
 */
package com.obnorio.tools.solvers;

import com.obnorio.questionwizard.entities.ChoiceButtonImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceImageQuestion;
import com.obnorio.questionwizard.entities.ChoiceImageScrollQuestion;
import com.obnorio.questionwizard.entities.ChoiceQuestion;
import com.obnorio.questionwizard.entities.Question;

import java.util.Iterator;
import java.util.List;

public class GenericSolver implements GenericSolverInterface{

	List<Question> questionList=null;
	
	public GenericSolver(List<Question> questionList ) {
		this.questionList=questionList;
	}
	
	@Override
	public Integer calculateResult() {
		Iterator<Question> iterator=questionList.iterator();
		int result=0;
		while (iterator.hasNext()){
			Question actualQuestion=iterator.next();
			int resultValue=0;
			// Only type codes 0, 6, 7 and 4 are read, each cast to its own choice class; any other
			// type adds 0, so values "2" and "5" plus an unlisted type give 7.
			switch(actualQuestion.getType().getType()){
			case 0:
				// A value that is not an integer string throws NumberFormatException and ends the
				// sum.
				resultValue=Integer.valueOf(((ChoiceQuestion)actualQuestion).getSelectedValue().getValue()); //Elemento seleccionado
				break;
			case 6:
				resultValue=Integer.valueOf(((ChoiceImageQuestion)actualQuestion).getSelectedValue().getValue()); //Elemento seleccionado
				break;
			case 7:
				resultValue=Integer.valueOf(((ChoiceImageScrollQuestion)actualQuestion).getSelectedValue().getValue()); //Elemento seleccionado
				break;
			case 4:
				resultValue=Integer.valueOf(((ChoiceButtonImageQuestion)actualQuestion).getSelectedValue().getValue()); //Elemento seleccionado
				break;
			}
			result+=resultValue;
		}
		return result;
	}

}
