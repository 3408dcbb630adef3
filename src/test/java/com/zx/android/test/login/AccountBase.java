package com.zx.android.test.login;

import static com.zx.android.test.Screens.server;

import com.zx.android.common.Variable;

import org.junit.After;
import org.junit.Before;

/** The account tests' set-up: the stand-in running, no user signed in after each test. */
abstract class AccountBase {
    @Before
    public void setUp() throws Exception {
        server();
    }

    @After
    public void tearDown() {
        Variable.USER_TOKEN = "";
        Variable.USER_PHONE = "";
    }
}
