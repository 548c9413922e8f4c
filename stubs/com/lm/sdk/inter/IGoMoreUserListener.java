// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.inter;

public interface IGoMoreUserListener {
    void setUserInfoResult(boolean success);
    void getUserInfoResult(int a, int b, int c, int d, int e, int f, int g);
}
