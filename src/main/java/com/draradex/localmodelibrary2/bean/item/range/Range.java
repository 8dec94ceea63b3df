package com.draradex.localmodelibrary2.bean.item.range;

/**
 * What an item accepts: an {@link InputRange} of numbers or an {@link OptionRange} of choices.
 */
public abstract class Range {
}
