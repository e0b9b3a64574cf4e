/*
 * Declares an empty package-private class with no members.
 */
package cn.com.dorrario;

class G1SwitchMap {
}
