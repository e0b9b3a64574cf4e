/* Stand-in for the method hot-fix's native method preparation (ART): nothing to prepare without the engine. */
package com.alipay.euler.andfix.patch;

import java.lang.reflect.Member;

public class MethodPreparer {
    public static void prepare(Member member) {
    }
}
