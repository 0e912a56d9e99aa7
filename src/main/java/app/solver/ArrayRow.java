package app.solver;

/**
 * A row of the solver: the variable it defines and its coefficients, held by {@link Variables}.
 */
public class ArrayRow {
    public SolverVariable variable;
    public Variables variables;

    public ArrayRow(Cache cache) {
        this.variables = new ArrayLinkedVariables(this, cache);
    }

    /** The coefficients of a row, keyed by variable. */
    public interface Variables {
        float addFromRow(ArrayRow row, boolean removeFromDefinition);

        void addVariable(SolverVariable variable, float value, boolean removeFromDefinition);

        void clear();

        boolean containsVariable(SolverVariable variable);

        void divideByAmount(float amount);

        int getSize();

        void invert();

        void put(SolverVariable variable, float value);

        float removeVariable(SolverVariable variable, boolean removeFromDefinition);

        SolverVariable variableAt(int index);

        float valueAt(int index);

        float valueOf(SolverVariable variable);
    }
}
