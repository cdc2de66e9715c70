/*
 * Declares an empty class with no fields or methods.
 */
package com.aa1998.network1998.ips_marketing;

public class IpsLog {
}
