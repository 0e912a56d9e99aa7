/*
 * Covers ArrayRow.Variables, the coefficients a solver row holds for its variables. The list keeps
 * entries ordered by variable id. As entries come and go, it updates each variable's usageInRows
 * and rows. Added coefficients are summed, and an entry that reaches zero is dropped. A defining
 * row can be substituted in, and the list grows past its starting capacity. Each variable is
 * stored in Cache.solverVariables at the index of its id before use.
 */
package app.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ArrayLinkedVariablesTest {
    private final Cache cache = new Cache();
    private SolverVariable x;
    private SolverVariable y;
    private SolverVariable z;

    @Before
    public void setUp() {
        // Ids are given out of creation order (3, 1, 2), so the ordering assertions show sorting
        // by id rather than by insertion.
        x = variable(3);
        y = variable(1);
        z = variable(2);
    }

    private SolverVariable variable(int id) {
        SolverVariable variable = new SolverVariable(id);
        cache.solverVariables[id] = variable;
        return variable;
    }

    @Test
    public void putKeepsIdOrderAndReplacesValues() {
        ArrayRow row = new ArrayRow(cache);
        ArrayRow.Variables variables = row.variables;
        variables.put(x, 1f);
        variables.put(y, 2f);
        variables.put(z, 3f);
        // Putting y again replaces 2 with 5; the size stays 3 and y's usage count stays 1.
        variables.put(y, 5f);
        assertEquals(3, variables.getSize());
        assertEquals(y, variables.variableAt(0));
        assertEquals(x, variables.variableAt(2));
        assertEquals(5f, variables.valueOf(y), 0f);
        assertEquals(1, y.usageInRows);
        assertTrue(y.rows.contains(row));
        // toString lists entries by id as " -> value : v<id>".
        assertEquals(" -> 5.0 : v1 -> 3.0 : v2 -> 1.0 : v3", variables.toString());
    }

    @Test
    public void addSumsAndDropsWhatCancels() {
        ArrayRow row = new ArrayRow(cache);
        ArrayRow.Variables variables = row.variables;
        variables.addVariable(x, 2f, true);
        // The exact result of 3 shows the tiny 0.0005 leaves no trace: 2 + 0.0005 + 1 ends at 3,
        // not 3.0005.
        variables.addVariable(x, 0.0005f, true);
        variables.addVariable(x, 1f, true);
        assertEquals(3f, variables.valueOf(x), 0f);
        // 3 + (-3) = 0 removes x and takes the row out of x's usage count and rows.
        variables.addVariable(x, -3f, true);
        assertFalse(variables.containsVariable(x));
        assertEquals(0, x.usageInRows);
        assertFalse(x.rows.contains(row));
    }

    @Test
    public void addFromRowSubstitutesTheDefinition() {
        ArrayRow row = new ArrayRow(cache);
        row.variables.put(x, 2f);
        ArrayRow definition = new ArrayRow(cache);
        definition.variable = x;
        definition.variables.put(y, 3f);
        // The row holds 2·x, and the definition says x = 3·y, so x is replaced by 2·3·y = 6·y; the
        // call returns x's old coefficient, 2.
        assertEquals(2f, row.variables.addFromRow(definition, true), 0f);
        assertFalse(row.variables.containsVariable(x));
        assertEquals(6f, row.variables.valueOf(y), 0f);
    }

    @Test
    public void removeDivideInvertAndClear() {
        ArrayRow row = new ArrayRow(cache);
        ArrayRow.Variables variables = row.variables;
        variables.put(y, 4f);
        variables.put(x, -8f);
        // Removing a variable the row does not hold returns 0.
        assertEquals(0f, variables.removeVariable(z, true), 0f);
        variables.divideByAmount(2f);
        // y 4 and x −8 become 2 and −4 after dividing by 2, then −2 and 4 after inverting; index 0
        // is y because id 1 sorts before id 3.
        variables.invert();
        assertEquals(-2f, variables.valueAt(0), 0f);
        assertEquals(4f, variables.valueOf(x), 0f);
        // removeVariable returns the removed coefficient, −2.
        assertEquals(-2f, variables.removeVariable(y, true), 0f);
        assertEquals(1, variables.getSize());
        assertEquals(x, variables.variableAt(0));
        variables.clear();
        assertEquals(0, variables.getSize());
        // clear also takes the row out of each variable's rows.
        assertFalse(x.rows.contains(row));
    }

    @Test
    public void growsPastItsCapacityAndReusesFreedSlots() {
        ArrayRow row = new ArrayRow(cache);
        ArrayRow.Variables variables = row.variables;
        // Ids 0 to 11 get values id + 1; ids 1 to 3 already exist from setUp and are reused.
        for (int id = 0; id < 12; id++) {
            SolverVariable variable = cache.solverVariables[id] != null ? cache.solverVariables[id] : variable(id);
            variables.put(variable, id + 1);
        }
        variables.removeVariable(cache.solverVariables[5], false);
        variables.put(variable(20), 99f);
        // After removing id 5 and adding id 20, there are still 12 entries; id 20 sorts last, and
        // id 11 still holds 12.
        assertEquals(12, variables.getSize());
        assertEquals(cache.solverVariables[20], variables.variableAt(11));
        assertEquals(12f, variables.valueOf(cache.solverVariables[11]), 0f);
    }
}
