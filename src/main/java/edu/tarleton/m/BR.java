package edu.tarleton.m;

/** Stands in for the BR class that the data-binding compiler would write: the layouts' variable ids. */
public class BR {
    public static final int viewModel = 7;
}
