package com.ixlalor.market.model;

import java.util.ArrayList;


public class UserPointsInfo {
    public int total;
    public int end;
    public int start;
    public long totalPoints;
    public ArrayList<NamedTimeSpan> records = new ArrayList<NamedTimeSpan>();
}
