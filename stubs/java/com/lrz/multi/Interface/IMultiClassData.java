// Stand-in for the com.lrz.multi library's IMultiClassData (no registry serves it). Written from the checked-in
// *Imp classes generated from classes; MultiData.save goes through saveByObj.
package com.lrz.multi.Interface;

public interface IMultiClassData<T> {
    void saveByObj(T obj);
}
