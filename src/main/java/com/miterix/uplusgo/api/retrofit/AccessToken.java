/*
 * Declares AccessToken with no fields or methods, so its instances carry no state.
 */
package com.miterix.uplusgo.api.retrofit;

public class AccessToken {
}
