/*
 * Single contract for a solver: compute one result from its answers.
 */
package com.obnorio.tools.solvers;

interface GenericSolverInterface {
	Object calculateResult();
}
