/*
 * Declares an empty interface, with no operations, in the web service package.
 */
package com.welvibex.utcs.webservice;

public interface ProductionTestService
{

}
