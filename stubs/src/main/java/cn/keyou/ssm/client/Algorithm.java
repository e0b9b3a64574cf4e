// Stands in for the key algorithms of the SM2 envelope client library (cn.keyou).
package cn.keyou.ssm.client;

public enum Algorithm {
    SM2
}
