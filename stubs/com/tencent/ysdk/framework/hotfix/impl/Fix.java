// Stand-in for the YSDK hot-fix marker class (com.tencent.ysdk.framework.hotfix.impl.Fix):
// only its class literal is used.
package com.tencent.ysdk.framework.hotfix.impl;

public class Fix {
}
