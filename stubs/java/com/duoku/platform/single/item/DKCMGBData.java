// Stand-in for the DKSingle SDK's DKCMGBData (game-base billing data; the wrapper passes null).
package com.duoku.platform.single.item;

public class DKCMGBData {
}
