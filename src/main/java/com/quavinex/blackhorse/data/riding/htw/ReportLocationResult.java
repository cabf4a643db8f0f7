/*
 * Response of the location report call, holding a result code and a result count.
 */
package com.quavinex.blackhorse.data.riding.htw;

public class ReportLocationResult
{
    public int resultCode;
    public int resultCount;
}
