/*
 * Empty base type that lets AdBase.list hold any of the ad event record classes.
 */
package com.zenvorio.ad.bi.bean;

public abstract class BaseAdInfo {
}
