package com.draradex.localmodelibrary2.bean.item;

import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;

import java.util.List;

/**
 * One value of a catalog: its title, its position in the list, the registers it is read from and
 * how their value is parsed and shown. Loading is set while its registers are being read; changed
 * once a write gave it a new value.
 */
public class Item {
    private final String title;
    private int index;
    private final List<Register> registers;
    private final ValueInfo valueInfo;
    private boolean loading;
    private boolean changed;

    public Item(String title, int index, List<Register> registers, ValueInfo valueInfo) {
        this.title = title;
        this.index = index;
        this.registers = registers;
        this.valueInfo = valueInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public ValueInfo getValueInfo() {
        return valueInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
