package cn.gov.brinevo.gpcclient.constant;

/**
 * @description 通用跳转常量
 */
public interface Constants extends Inner.Launcher, Inner.Bridge, Inner.Name, Inner.App, Inner.PushType, Inner.Log {}
