/*
 * Receives replies to LockTaskService's loader requests and turns them into local work. A 4097
 * reply, or a 4099 reply with a non-empty task list, posts 290 to the service's handler. A 4105
 * reply stores a real price from a TaskSpeedConfig. Code 290 starts an ImageDownloadTask on
 * TaskExecutor unless data-saving mode is on and the network is not wifi.
 */
package com.evrotia.gohua.home.task.data;

import android.os.Handler;
import android.os.Message;

import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.home.TaskSpeedConfig;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.TaskExecutor;

import java.util.List;

final class TaskMessageHandler extends Handler
{

    /**
     * Supplies the handler that 290 is posted to and the resolver and context for updates.
     */
    final LockTaskService service;

    TaskMessageHandler(LockTaskService lockprovider)
    {
        super();
        service = lockprovider;
    }

    @Override
    public final void handleMessage(Message msg)
    {
    	

        int flag = msg.what;
        
    	String message = "flag =" + flag;
		LogBuffer.flush();
        switch (flag)
        {
            default:
                break;

            case 4097:
                service.handler.sendEmptyMessage(290);
                break;

            case 4099:
            	
            	@SuppressWarnings("unchecked")
            	List<TaskInfo> taskDatas = (List<TaskInfo>)msg.getData().getSerializable("tasks");
                // Only a non-empty task list triggers a download pass.
                if (taskDatas != null && taskDatas.size() > 0) {
                    service.handler.sendEmptyMessage(290);
               }
                break;

            case 4105: 
                TaskSpeedConfig speedConfig = (TaskSpeedConfig)msg.getData().getSerializable("result_key");
                // priority is passed as the task id and speed as the real price, both for entry 2.
                if (speedConfig != null) {
                	//真实价格更新了
                    TaskDataHelper.updateRealPrice(service.getContentResolver(), speedConfig.priority, 2,speedConfig.speed);
                	
               }
                break;

            case 290: 
            	
                String networkType = DeviceInfo.getNetworkType(service.getApplicationContext());
                boolean isSavingModel = SettingData.getInstance().getAsBoolean("mIsSavingModel");
                // 如果是省流量模式,则判断是否为Wifi网络,否则直接去处理图片下载
                boolean doWork  = (isSavingModel == true && !networkType.equals("wifi")) == false;
                if (doWork) {
                    TaskExecutor.execute(new ImageDownloadTask(service));
                }
                break;
        }
    }


}
