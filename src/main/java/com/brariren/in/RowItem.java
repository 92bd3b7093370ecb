/*
 * An empty marker interface; implementers gain no methods or behavior.
 */
package com.brariren.in;

public interface RowItem {
 
}
