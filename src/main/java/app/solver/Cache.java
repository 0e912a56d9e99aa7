package app.solver;

/**
 * The solver's variables, indexed by their ids.
 */
public class Cache {
    public SolverVariable[] solverVariables = new SolverVariable[32];
}
