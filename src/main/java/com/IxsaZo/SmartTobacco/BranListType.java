/*
 * Subclassing TypeToken keeps LinkedList<Bran_info> readable at runtime for the Gson parse in
 * ResultHandler.
 */
package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.Bran_info;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

final class BranListType extends TypeToken<LinkedList<Bran_info>>
{
	final ResultHandler handler;

	BranListType(ResultHandler resultHandler)
	{
		this.handler = resultHandler;
	}
}
