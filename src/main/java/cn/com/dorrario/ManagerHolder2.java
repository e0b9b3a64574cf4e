/*
 * Holds one VerificationDispatcher, created when this class initializes, and returns it from
 * getInstance.
 */
package cn.com.dorrario;

public class ManagerHolder2 {
    public static final VerificationDispatcher instance = new VerificationDispatcher();


    public static VerificationDispatcher getInstance() {
        return instance;
    }
}
