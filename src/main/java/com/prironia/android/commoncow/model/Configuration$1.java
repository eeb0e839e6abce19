package com.prironia.android.commoncow.model;
