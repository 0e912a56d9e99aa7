package app.solver;

import java.util.Arrays;

/**
 * A sparse row stored as a singly linked list in parallel arrays, kept in ascending variable id
 * order. Index -1 ends the list, and head is -1 when the row is empty. Loops also stop after size
 * steps.
 */
public final class ArrayLinkedVariables implements ArrayRow.Variables {
    public final Cache cache;
    public final ArrayRow row;
    /**
     * While full is false, tail is the highest slot used so far. Once full, tail points at a slot
     * freed by a removal, if there is one.
     */
    public int size = 0;
    public int capacity = 8;
    public int[] variables = new int[8];
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    public int head = -1;
    public int tail = -1;
    public boolean full = false;

    public ArrayLinkedVariables(ArrayRow arrayRow, Cache cache) {
        this.row = arrayRow;
        this.cache = cache;
    }

    @Override // app.solver.ArrayRow.Variables
    public final float addFromRow(ArrayRow arrayRow, boolean z) {
        // Substitutes the row's definition for its variable. For example, with 2·x here and a row
        // defining x as 3·y, 6·y is added and 2 is returned.
        float value = valueOf(arrayRow.variable);
        removeVariable(arrayRow.variable, z);
        ArrayRow.Variables variables = arrayRow.variables;
        int size = variables.getSize();
        for (int i = 0; i < size; i++) {
            SolverVariable variableAt = variables.variableAt(i);
            addVariable(variableAt, variables.valueOf(variableAt) * value, z);
        }
        return value;
    }

    @Override // app.solver.ArrayRow.Variables
    public final void addVariable(SolverVariable solverVariable, float f, boolean z) {
        // Coefficients within 0.001 of zero are treated as zero and never stored.
        if (f > -0.001f && f < 0.001f) {
            return;
        }
        // On an empty list the entry goes in slot 0, and tail advances from its previous value.
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = f;
            this.variables[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRows++;
            solverVariable.addToRow(this.row);
            this.size++;
            if (!this.full) {
                int i = this.tail + 1;
                this.tail = i;
                int[] iArr = this.variables;
                if (i >= iArr.length) {
                    this.full = true;
                    this.tail = iArr.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int i2 = this.head;
        int i3 = 0;
        int i4 = -1;
        while (true) {
            if (i2 != -1 && i3 < this.size) {
                int i5 = this.variables[i2];
                int i6 = solverVariable.id;
                if (i5 != i6) {
                    // Tracks the last node with a smaller id, which becomes the predecessor of a
                    // new node, so ascending order is kept.
                    if (this.variables[i2] < i6) {
                        i4 = i2;
                    }
                    i2 = this.nextIndices[i2];
                    i3++;
                } else {
                    float[] fArr = this.values;
                    float f2 = fArr[i2] + f;
                    // A sum that cancels to within 0.001 of zero is snapped to 0 and unlinked from
                    // the list.
                    if (f2 > -0.001f && f2 < 0.001f) {
                        f2 = 0.0f;
                    }
                    fArr[i2] = f2;
                    if (f2 == 0.0f) {
                        if (i2 == this.head) {
                            this.head = this.nextIndices[i2];
                        } else {
                            int[] iArr4 = this.nextIndices;
                            iArr4[i4] = iArr4[i2];
                        }
                        if (z) {
                            solverVariable.removeFromRow(this.row);
                        }
                        if (this.full) {
                            this.tail = i2;
                        }
                        // usageInRows always drops on removal. Row membership is only updated when
                        // z is true.
                        solverVariable.usageInRows--;
                        this.size--;
                        return;
                    }
                    return;
                }
            } else {
                // Picks a free slot. If not full, it uses tail+1. If full, it reuses tail when
                // that slot was freed (-1); otherwise it falls back to a scan for a -1 slot, or to
                // growth.
                int i7 = this.full ? (this.variables[this.tail] != -1 ? this.variables.length : this.tail) : this.tail + 1;
                int[] iArr5 = this.variables;
                if (i7 >= iArr5.length && this.size < iArr5.length) {
                    for (int i8 = 0; i8 < this.variables.length; i8++) {
                        if (iArr5[i8] == -1) {
                            i7 = i8;
                            break;
                        }
                    }
                }
                // Doubles capacity and places the new entry at the old length. For example,
                // capacity 8 becomes 16 and the entry goes in slot 8.
                if (i7 >= iArr5.length) {
                    i7 = iArr5.length;
                    int i9 = this.capacity * 2;
                    this.capacity = i9;
                    this.full = false;
                    this.tail = i7 - 1;
                    this.values = Arrays.copyOf(this.values, i9);
                    this.variables = Arrays.copyOf(this.variables, this.capacity);
                    this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
                }
                this.variables[i7] = solverVariable.id;
                this.values[i7] = f;
                // Links the entry after its predecessor, or makes it the new head when no smaller
                // id exists.
                if (i4 != -1) {
                    int[] iArr6 = this.nextIndices;
                    iArr6[i7] = iArr6[i4];
                    iArr6[i4] = i7;
                } else {
                    this.nextIndices[i7] = this.head;
                    this.head = i7;
                }
                solverVariable.usageInRows++;
                solverVariable.addToRow(this.row);
                this.size++;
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

    @Override // app.solver.ArrayRow.Variables
    public final void clear() {
        // Detaches every listed variable from this row and resets the list. Array contents stay
        // and are overwritten by later inserts.
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            SolverVariable solverVariable = ((SolverVariable[]) this.cache.solverVariables)[this.variables[i]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.row);
            }
            i = this.nextIndices[i];
            i2++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    @Override // app.solver.ArrayRow.Variables
    public final boolean containsVariable(SolverVariable solverVariable) {
        if (this.head == -1) {
            return false;
        }
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            if (this.variables[i] == solverVariable.id) {
                return true;
            }
            i = this.nextIndices[i];
            i2++;
        }
        return false;
    }

    @Override // app.solver.ArrayRow.Variables
    public final void divideByAmount(float f) {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] / f;
            i = this.nextIndices[i];
            i2++;
        }
    }

    @Override // app.solver.ArrayRow.Variables
    public final int getSize() {
        return this.size;
    }

    @Override // app.solver.ArrayRow.Variables
    public final void invert() {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] * (-1.0f);
            i = this.nextIndices[i];
            i2++;
        }
    }

    @Override // app.solver.ArrayRow.Variables
    public final void put(SolverVariable solverVariable, float f) {
        // Unlike addVariable, put overwrites the coefficient. A value of exactly 0 removes the
        // variable.
        if (f == 0.0f) {
            removeVariable(solverVariable, true);
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = f;
            this.variables[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRows++;
            solverVariable.addToRow(this.row);
            this.size++;
            if (!this.full) {
                int i = this.tail + 1;
                this.tail = i;
                int[] iArr = this.variables;
                if (i >= iArr.length) {
                    this.full = true;
                    this.tail = iArr.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int i2 = this.head;
        int i3 = 0;
        int i4 = -1;
        while (true) {
            if (i2 != -1 && i3 < this.size) {
                int[] iArr2 = this.variables;
                if (iArr2[i2] == solverVariable.id) {
                    this.values[i2] = f;
                    return;
                }
                if (iArr2[i2] < solverVariable.id) {
                    i4 = i2;
                }
                i2 = this.nextIndices[i2];
                i3++;
            } else {
                int i5 = this.full ? (this.variables[this.tail] != -1 ? this.variables.length : this.tail) : this.tail + 1;
                int[] iArr3 = this.variables;
                if (i5 >= iArr3.length && this.size < iArr3.length) {
                    for (int i6 = 0; i6 < this.variables.length; i6++) {
                        if (iArr3[i6] == -1) {
                            i5 = i6;
                            break;
                        }
                    }
                }
                if (i5 >= iArr3.length) {
                    i5 = iArr3.length;
                    int i7 = this.capacity * 2;
                    this.capacity = i7;
                    this.full = false;
                    this.tail = i5 - 1;
                    this.values = Arrays.copyOf(this.values, i7);
                    this.variables = Arrays.copyOf(this.variables, this.capacity);
                    this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
                }
                this.variables[i5] = solverVariable.id;
                this.values[i5] = f;
                if (i4 != -1) {
                    int[] iArr4 = this.nextIndices;
                    iArr4[i5] = iArr4[i4];
                    iArr4[i4] = i5;
                } else {
                    this.nextIndices[i5] = this.head;
                    this.head = i5;
                }
                solverVariable.usageInRows++;
                solverVariable.addToRow(this.row);
                int i8 = this.size + 1;
                this.size = i8;
                if (!this.full) {
                    this.tail++;
                }
                // Reaching size equal to the array length marks the list full, so the next insert
                // first checks for freed slots.
                if (i8 >= this.variables.length) {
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

    @Override // app.solver.ArrayRow.Variables
    public final float removeVariable(SolverVariable solverVariable, boolean z) {
        int i = this.head;
        if (i == -1) {
            return 0.0f;
        }
        int i2 = 0;
        int i3 = -1;
        while (i != -1 && i2 < this.size) {
            if (this.variables[i] == solverVariable.id) {
                if (i == this.head) {
                    this.head = this.nextIndices[i];
                } else {
                    int[] iArr = this.nextIndices;
                    iArr[i3] = iArr[i];
                }
                if (z) {
                    solverVariable.removeFromRow(this.row);
                }
                solverVariable.usageInRows--;
                this.size--;
                this.variables[i] = -1;
                if (this.full) {
                    this.tail = i;
                }
                return this.values[i];
            }
            int i4 = this.nextIndices[i];
            i2++;
            i3 = i;
            i = i4;
        }
        return 0.0f;
    }

    @Override // app.solver.ArrayRow.Variables
    public final SolverVariable variableAt(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return ((SolverVariable[]) this.cache.solverVariables)[this.variables[i2]];
            }
            i2 = this.nextIndices[i2];
            i3++;
        }
        return null;
    }

    @Override // app.solver.ArrayRow.Variables
    public final float valueAt(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return this.values[i2];
            }
            i2 = this.nextIndices[i2];
            i3++;
        }
        return 0.0f;
    }

    @Override // app.solver.ArrayRow.Variables
    public final float valueOf(SolverVariable solverVariable) {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            if (this.variables[i] == solverVariable.id) {
                return this.values[i];
            }
            i = this.nextIndices[i];
            i2++;
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        int i = this.head;
        String result = "";
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            result = new StringBuilder(new StringBuilder(result + " -> ").append(this.values[i]).append(" : ").toString())
                    .append(((SolverVariable[]) this.cache.solverVariables)[this.variables[i]]).toString();
            i = this.nextIndices[i];
            i2++;
        }
        return result;
    }
}
