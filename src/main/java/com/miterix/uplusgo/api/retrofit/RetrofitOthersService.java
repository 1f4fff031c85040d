/*
 * Empty interface with no endpoint methods or constants declared.
 */
package com.miterix.uplusgo.api.retrofit;

public interface RetrofitOthersService {
}
