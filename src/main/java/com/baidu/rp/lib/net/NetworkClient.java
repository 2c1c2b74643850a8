/*
 * Generic network client that adds nothing to BaseNetworkClient.
 */
package com.baidu.rp.lib.net;

public class NetworkClient<T> extends BaseNetworkClient<T> {

}
