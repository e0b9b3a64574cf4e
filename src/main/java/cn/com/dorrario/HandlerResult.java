/*
 * A VerifyContext subtype that adds no members of its own.
 */
package cn.com.dorrario;

public class HandlerResult extends VerifyContext {}
