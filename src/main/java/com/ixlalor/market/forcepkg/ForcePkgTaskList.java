package com.ixlalor.market.forcepkg;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages one force-package answer lists, in server order.
 */
public class ForcePkgTaskList {
    public List<ForcePkgTask> tasks = new ArrayList<ForcePkgTask>();
}
