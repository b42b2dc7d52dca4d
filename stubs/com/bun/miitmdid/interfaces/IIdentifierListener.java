// Stand-in for the MSA OAID SDK: the answer of an id look-up.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
