// Stand-in for the MSA OAID SDK: what the device answers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
