/*
 * Declares one no-argument callback, l(), for implementers.
 */
package com.yanzhenjie.permission;

public interface e {
   void l();
}
