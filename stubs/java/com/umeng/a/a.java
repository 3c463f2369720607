// Stand-in for the analytics SDK's com.umeng.a.a, the same agent as com.umeng.a.a_2 under its
// other name: a(context, id[, attributes]) logs an event.
package com.umeng.a;

public class a extends a_2 {
}
