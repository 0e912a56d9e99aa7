package app.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of the solver, known to the rows by its id; it keeps the rows that hold it.
 */
public class SolverVariable {
    public int id;
    public int usageInRows;
    public final List<ArrayRow> rows = new ArrayList<>();

    public SolverVariable(int id) {
        this.id = id;
    }

    public void addToRow(ArrayRow row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public void removeFromRow(ArrayRow row) {
        rows.remove(row);
    }

    @Override
    public String toString() {
        return "v" + id;
    }
}
