// Stand-in for the Wandoujia (Mario) SDK's pay result (the wrapper reads none of it).
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
}
