// Stand-in for the com.lrz.multi library's IMultiData (no registry serves it). Written from the checked-in *Imp
// classes that implement it; MultiData calls loadMulti once when it hands out an instance.
package com.lrz.multi.Interface;

public interface IMultiData {
    void saveMulti();

    void loadMulti(boolean needDo);

    boolean isLazy();

    String tableName();
}
