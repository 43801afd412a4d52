package com.mirizo.link2.ui.custom
