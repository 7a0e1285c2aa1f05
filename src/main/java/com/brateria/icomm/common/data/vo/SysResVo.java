package com.brateria.icomm.common.data.vo;

import java.io.Serializable;

/**
 * 返回数据基类
 */
public class SysResVo implements Serializable {
}
