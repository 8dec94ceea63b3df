package com.draradex.bleconfig;

/**
 * A step of a configuration, as ConfigCallback.onStep reports it. Nothing in the tree names its steps.
 */
public enum ConfigStep {
}
