/*
 * Holds the sparse terms of one solver row, each a variable id with a float coefficient, in three
 * parallel arrays linked into a singly linked list kept in ascending id order. put sets a
 * coefficient, addVariable adds to one, and addFromRow substitutes another row's definition for a
 * variable. These insertion paths share one way of picking a slot: freed slots are reused, and the
 * arrays double when none is left. Each insertion or removal also updates the variable's
 * usageInRows and, depending on the flag, its row registration. Every walk is capped at size
 * steps.
 */
package app.solver;

import java.util.Arrays;

public final class ArrayLinkedVariables implements ArrayRow.Variables {
    public final Cache cache;
    public final ArrayRow row;
    /**
     * Number of live entries; every walk stops after this many steps, so stale links beyond the
     * live nodes are never followed.
     */
    public int size = 0;
    /**
     * Tracks the array length; doubled together with the three arrays when no free slot remains,
     * e.g. 8 to 16.
     */
    public int capacity = 8;
    /**
     * Variable id stored in each slot; removeVariable writes -1 into a slot it frees so the slot
     * search can reuse it.
     */
    public int[] variables = new int[8];
    /**
     * For each slot, the index of the next node in id order, or -1 at the end of the list.
     */
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * Slot of the entry with the smallest id, or -1 when the list is empty.
     */
    public int head = -1;
    /**
     * While full is false this is the highest slot handed out so far, so the next fresh slot is
     * tail + 1; once full, it points at the most recently freed slot instead.
     */
    public int tail = -1;
    /**
     * Set when tail reaches the last array index, switching slot choice from appending to reusing
     * freed slots.
     */
    public boolean full = false;

    public ArrayLinkedVariables(ArrayRow arrayRow, Cache cache) {
        this.row = arrayRow;
        this.cache = cache;
    }

    /**
     * Replaces definition.variable in this row by its definition. With 2 for x here and a
     * definition holding 3 for y, x is removed and 6 is added for y, summed with any y already
     * present. Returns the coefficient that was substituted; when x is absent it is 0, every
     * product is 0, and addVariable drops each of them.
     */
    @Override // app.solver.ArrayRow.Variables
    public final float addFromRow(ArrayRow definition, boolean removeFromDefinition) {
        float value = valueOf(definition.variable);
        removeVariable(definition.variable, removeFromDefinition);
        ArrayRow.Variables variables = definition.variables;
        int size = variables.getSize();
        for (int i = 0; i < size; i++) {
            SolverVariable variable = variables.variableAt(i);
            addVariable(variable, variables.valueOf(variable) * value, removeFromDefinition);
        }
        return value;
    }

    /**
     * Adds value to the variable's coefficient, inserting a new entry in id order if the variable
     * is absent. Values within 0.001 of zero are ignored. A sum that lands in that band is snapped
     * to 0 and the entry unlinked: 0.5 plus -0.4995 gives 0.0005, which becomes 0 and removes the
     * variable.
     */
    @Override // app.solver.ArrayRow.Variables
    public final void addVariable(SolverVariable solverVariable, float value, boolean removeFromDefinition) {
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        // Empty list: the entry goes into slot 0 and becomes the only node.
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variables[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRows++;
            solverVariable.addToRow(this.row);
            this.size++;
            // Advances tail past the slot just used; reaching the array end switches to full mode
            // with tail clamped to the last index.
            if (!this.full) {
                int newTail = this.tail + 1;
                this.tail = newTail;
                int[] ids = this.variables;
                if (newTail >= ids.length) {
                    this.full = true;
                    this.tail = ids.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int current = this.head;
        int steps = 0;
        int previous = -1;
        while (true) {
            // previous ends as the last visited node with a smaller id, which in the sorted list
            // is the node the new entry must follow; it stays -1 when the new id is the smallest,
            // putting the entry at the head.
            if (current != -1 && steps < this.size) {
                int currentId = this.variables[current];
                int id = solverVariable.id;
                if (currentId != id) {
                    if (this.variables[current] < id) {
                        previous = current;
                    }
                    current = this.nextIndices[current];
                    steps++;
                } else {
                    float[] coefficients = this.values;
                    float sum = coefficients[current] + value;
                    if (sum > -0.001f && sum < 0.001f) {
                        sum = 0.0f;
                    }
                    coefficients[current] = sum;
                    if (sum == 0.0f) {
                        if (current == this.head) {
                            this.head = this.nextIndices[current];
                        } else {
                            int[] links = this.nextIndices;
                            links[previous] = links[current];
                        }
                        if (removeFromDefinition) {
                            solverVariable.removeFromRow(this.row);
                        }
                        if (this.full) {
                            this.tail = current;
                        }
                        // usageInRows always drops on removal. Row membership is only updated when
                        // removeFromDefinition is true.
                        solverVariable.usageInRows--;
                        this.size--;
                        return;
                    }
                    return;
                }
            } else {
                // Picks a slot. Before full mode this is the next fresh slot, tail + 1. In full
                // mode it is the slot tail points at if that slot was freed (-1), otherwise the
                // array length, which forces the scan or the growth below.
                int slot = this.full ? (this.variables[this.tail] != -1 ? this.variables.length : this.tail) : this.tail + 1;
                int[] ids = this.variables;
                // Out of fresh slots but fewer live entries than slots: take the first slot marked
                // -1.
                if (slot >= ids.length && this.size < ids.length) {
                    for (int candidate = 0; candidate < this.variables.length; candidate++) {
                        if (ids[candidate] == -1) {
                            slot = candidate;
                            break;
                        }
                    }
                }
                // No free slot found: the new slot is the old length and the arrays double; copyOf
                // keeps existing entries and links at the same indices, so the list stays valid.
                if (slot >= ids.length) {
                    slot = ids.length;
                    int newCapacity = this.capacity * 2;
                    this.capacity = newCapacity;
                    this.full = false;
                    this.tail = slot - 1;
                    this.values = Arrays.copyOf(this.values, newCapacity);
                    this.variables = Arrays.copyOf(this.variables, this.capacity);
                    this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
                }
                this.variables[slot] = solverVariable.id;
                this.values[slot] = value;
                // Splices the slot in after previous, or in front of head when no smaller id
                // exists, keeping ascending id order.
                if (previous != -1) {
                    int[] links = this.nextIndices;
                    links[slot] = links[previous];
                    links[previous] = slot;
                } else {
                    this.nextIndices[slot] = this.head;
                    this.head = slot;
                }
                solverVariable.usageInRows++;
                solverVariable.addToRow(this.row);
                this.size++;
                // Only appends into a fresh slot move tail; a reused slot leaves it unchanged.
                if (!this.full) {
                    this.tail++;
                }
                if (this.tail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                    return;
                }
                return;
            }
        }
    }

    /**
     * Unregisters this row from every listed variable, each looked up by id in the cache, then
     * marks the list empty. usageInRows is left unchanged and the arrays keep their old contents;
     * only head, tail, full and size are reset, so the next insertion starts again at slot 0.
     */
    @Override // app.solver.ArrayRow.Variables
    public final void clear() {
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            SolverVariable solverVariable = this.cache.solverVariables[this.variables[current]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.row);
            }
            current = this.nextIndices[current];
            steps++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Walks the whole list comparing ids; the sort order is not used to stop early.
     */
    @Override // app.solver.ArrayRow.Variables
    public final boolean containsVariable(SolverVariable solverVariable) {
        if (this.head == -1) {
            return false;
        }
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            if (this.variables[current] == solverVariable.id) {
                return true;
            }
            current = this.nextIndices[current];
            steps++;
        }
        return false;
    }

    /**
     * Divides every coefficient in place. Float division by 0 gives infinities or NaN rather than
     * an exception, and no entry is removed even if a result becomes tiny.
     */
    @Override // app.solver.ArrayRow.Variables
    public final void divideByAmount(float amount) {
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            float[] coefficients = this.values;
            coefficients[current] = coefficients[current] / amount;
            current = this.nextIndices[current];
            steps++;
        }
    }

    @Override // app.solver.ArrayRow.Variables
    public final int getSize() {
        return this.size;
    }

    /**
     * Negates every coefficient in place, e.g. 3 becomes -3; the entries and their order are
     * unchanged.
     */
    @Override // app.solver.ArrayRow.Variables
    public final void invert() {
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            float[] coefficients = this.values;
            coefficients[current] = coefficients[current] * (-1.0f);
            current = this.nextIndices[current];
            steps++;
        }
    }

    /**
     * Sets the coefficient rather than adding to it. A value of exactly 0 removes the variable
     * with removeFromDefinition true. There is no near-zero band as in addVariable, so 0.0005 is
     * stored.
     */
    @Override // app.solver.ArrayRow.Variables
    public final void put(SolverVariable solverVariable, float value) {
        if (value == 0.0f) {
            removeVariable(solverVariable, true);
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variables[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRows++;
            solverVariable.addToRow(this.row);
            this.size++;
            if (!this.full) {
                int newTail = this.tail + 1;
                this.tail = newTail;
                int[] ids = this.variables;
                if (newTail >= ids.length) {
                    this.full = true;
                    this.tail = ids.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int current = this.head;
        int steps = 0;
        int previous = -1;
        while (true) {
            // An existing entry is overwritten in place and its usage counts are not touched.
            if (current != -1 && steps < this.size) {
                int[] ids = this.variables;
                if (ids[current] == solverVariable.id) {
                    this.values[current] = value;
                    return;
                }
                if (ids[current] < solverVariable.id) {
                    previous = current;
                }
                current = this.nextIndices[current];
                steps++;
            } else {
                int slot = this.full ? (this.variables[this.tail] != -1 ? this.variables.length : this.tail) : this.tail + 1;
                int[] ids = this.variables;
                if (slot >= ids.length && this.size < ids.length) {
                    for (int candidate = 0; candidate < this.variables.length; candidate++) {
                        if (ids[candidate] == -1) {
                            slot = candidate;
                            break;
                        }
                    }
                }
                if (slot >= ids.length) {
                    slot = ids.length;
                    int newCapacity = this.capacity * 2;
                    this.capacity = newCapacity;
                    this.full = false;
                    this.tail = slot - 1;
                    this.values = Arrays.copyOf(this.values, newCapacity);
                    this.variables = Arrays.copyOf(this.variables, this.capacity);
                    this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
                }
                this.variables[slot] = solverVariable.id;
                this.values[slot] = value;
                if (previous != -1) {
                    int[] links = this.nextIndices;
                    links[slot] = links[previous];
                    links[previous] = slot;
                } else {
                    this.nextIndices[slot] = this.head;
                    this.head = slot;
                }
                solverVariable.usageInRows++;
                solverVariable.addToRow(this.row);
                int newSize = this.size + 1;
                this.size = newSize;
                if (!this.full) {
                    this.tail++;
                }
                // Also enters full mode once the live count reaches the array length, before the
                // tail check below.
                if (newSize >= this.variables.length) {
                    this.full = true;
                }
                if (this.tail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                    return;
                }
                return;
            }
        }
    }

    /**
     * Unlinks the variable and returns its old coefficient, or 0 when it is absent or the list is
     * empty.
     */
    @Override // app.solver.ArrayRow.Variables
    public final float removeVariable(SolverVariable solverVariable, boolean removeFromDefinition) {
        int current = this.head;
        if (current == -1) {
            return 0.0f;
        }
        int steps = 0;
        int previous = -1;
        while (current != -1 && steps < this.size) {
            if (this.variables[current] == solverVariable.id) {
                if (current == this.head) {
                    this.head = this.nextIndices[current];
                } else {
                    int[] links = this.nextIndices;
                    links[previous] = links[current];
                }
                if (removeFromDefinition) {
                    solverVariable.removeFromRow(this.row);
                }
                solverVariable.usageInRows--;
                this.size--;
                // Marking the slot -1 lets the slot search find it; in full mode tail also points
                // here, so the next insertion takes this slot directly.
                this.variables[current] = -1;
                if (this.full) {
                    this.tail = current;
                }
                // The coefficient is still in values after unlinking, so it can be returned.
                return this.values[current];
            }
            int next = this.nextIndices[current];
            steps++;
            previous = current;
            current = next;
        }
        return 0.0f;
    }

    /**
     * Walks from head to the entry at position index in ascending id order, so a call costs up to
     * index steps; an index outside 0 to size - 1 yields null.
     */
    @Override // app.solver.ArrayRow.Variables
    public final SolverVariable variableAt(int index) {
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            if (steps == index) {
                return this.cache.solverVariables[this.variables[current]];
            }
            current = this.nextIndices[current];
            steps++;
        }
        return null;
    }

    /**
     * Same walk as variableAt, returning the coefficient, or 0 for an index out of range.
     */
    @Override // app.solver.ArrayRow.Variables
    public final float valueAt(int index) {
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            if (steps == index) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            steps++;
        }
        return 0.0f;
    }

    /**
     * Coefficient stored for the variable's id, or 0 when the variable is not in the row, so
     * absence and a zero coefficient read the same.
     */
    @Override // app.solver.ArrayRow.Variables
    public final float valueOf(SolverVariable solverVariable) {
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            if (this.variables[current] == solverVariable.id) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            steps++;
        }
        return 0.0f;
    }

    /**
     * Renders each entry in list order as " -> coefficient : variable", with the variable text
     * taken from the cache lookup.
     */
    @Override
    public final String toString() {
        int current = this.head;
        String result = "";
        int steps = 0;
        while (current != -1 && steps < this.size) {
            result = new StringBuilder(new StringBuilder(result + " -> ").append(this.values[current]).append(" : ").toString())
                    .append(this.cache.solverVariables[this.variables[current]]).toString();
            current = this.nextIndices[current];
            steps++;
        }
        return result;
    }
}
