// Stand-in for the DKSingle SDK's DKCMMMData (MM billing data; the wrapper passes null).
package com.duoku.platform.single.item;

public class DKCMMMData {
}
