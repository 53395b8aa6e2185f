package com.belnofen.iap;

/**
 * One configured product; type holds CONSUMABLE or NON_CONSUMABLE.
 */
public class OneIapItem
{
	public  String	name		= "";		// 상품이름
	public String	productId	= "";		// ID
	public int		type		= 0;		// 소모성/비 소모성 상품
	public double	price		= 0;		// 상품가격
}
