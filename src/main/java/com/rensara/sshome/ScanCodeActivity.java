package com.rensara.sshome;

/**
 * The code scanner under the name the home map starts it by (request 1, text back in "userId").
 */
public class ScanCodeActivity extends ScanActivity {
}
