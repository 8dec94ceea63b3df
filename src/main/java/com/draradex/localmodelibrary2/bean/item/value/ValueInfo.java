package com.draradex.localmodelibrary2.bean.item.value;

import com.draradex.localmodelibrary2.bean.item.range.Range;

import java.util.List;

/**
 * How an item's registers are parsed (parser rule 1 U16, 2 I16, 3 U32, 4 I32, 5 text), scaled
 * (ratio) and shown (unit), how the user changes it (interaction 1 input, 2 single choice,
 * 3 multiple choice, 4 date/time), its input ranges or options, and the texts shown for it.
 */
public class ValueInfo {
    private final int parserRule;
    private final double ratio;
    private final String unit;
    private final int interactionType;
    private List<Range> ranges;
    private List<String> viewValues;

    public ValueInfo(int parserRule, double ratio, String unit, int interactionType, List<Range> ranges) {
        this.parserRule = parserRule;
        this.ratio = ratio;
        this.unit = unit;
        this.interactionType = interactionType;
        this.ranges = ranges;
    }

    public int getParserRule() {
        return parserRule;
    }

    public double getRatio() {
        return ratio;
    }

    public String getUnit() {
        return unit;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
    }

    public List<String> getViewValues() {
        return viewValues;
    }

    public void setViewValues(List<String> viewValues) {
        this.viewValues = viewValues;
    }
}
