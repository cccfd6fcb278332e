package com.norsalix.art.request;

/** The content server's answer: its payload under "data". */
public class ResultData<T> {
    public T data;
}
