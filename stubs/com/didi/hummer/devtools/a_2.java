// Stand-in for Hummer's DevTools config (the DevTools connection to a desktop debugger is a host,
// not rebuilt): a page given one connects to nothing.
package com.didi.hummer.devtools;

public class a_2 {
}
