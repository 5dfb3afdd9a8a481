// Stand-in for com.github.ahmadnemati.wind.enums.TrendType of the WindView library
// (jitpack com.github.AhmadNemati:WindView), which is not served here. Only the called constant.
package com.github.ahmadnemati.wind.enums;

public enum TrendType {
    UP
}
