/*
 * Holds the group and Bran_info lists, their counts and the current selection; ResultHandler fills
 * it from server replies through Main_show.groupState and then triggers rendering.
 */
package com.IxsaZo.SmartTobacco;

import com.IxsaZo.SetInfo.Bran_info;
import com.IxsaZo.SetInfo.Group_info;

import java.util.LinkedList;

public final class GroupBranState
{
	int selectedGroupId = 0;

	int groupCount = 0;
	int branCount = 0;
	int branListSize = 0;

	LinkedList<Group_info> groupList = null;
	LinkedList<Bran_info> branList = null;

	Group_info currentGroup;
	Bran_info currentBran;
	int selectedIndex = 0;

	boolean loaded = false;
	boolean ungroupedOpen = true;

	GroupBranState()
	{
	}
}
