package com.selravan.kids.activity;

enum MapMode {
	clear, location, locusplay, trace
}
