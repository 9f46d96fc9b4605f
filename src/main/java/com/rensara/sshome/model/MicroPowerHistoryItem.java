package com.rensara.sshome.model;

/**
 * Description: “志愿者”的求助历史项或“被看护人”接受帮助历史项
 * 
 */
public class MicroPowerHistoryItem {
}
