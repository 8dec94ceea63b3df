package com.draradex.localmode.deye_5412_full.bean.item;

import java.io.Serializable;

/**
 * A catalog's group of read commands, as the catalog JSON may list them; the models build their
 * commands themselves, so none is read.
 */
public class CommandGroup implements Serializable {
}
